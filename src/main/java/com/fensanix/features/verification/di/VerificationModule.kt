package com.fensanix.features.verification.di

import dagger.Module

/**
 * The verification screens need nothing beyond the puffin component's bindings.
 */
@Module
class VerificationModule
