package com.fensanix.api.repository

/** The signed-in user: the e-mail they sign in with, their id and their token. */
data class User(
    val userId: String,
    val username: String?,
    val accessToken: String?
)
