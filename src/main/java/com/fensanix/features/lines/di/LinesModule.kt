package com.fensanix.features.lines.di

import dagger.Module

/** The lines screens take everything they need from the moose component. */
@Module
class LinesModule
