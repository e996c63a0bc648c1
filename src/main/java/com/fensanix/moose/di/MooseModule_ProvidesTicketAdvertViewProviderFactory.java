/*
 * Supplies a Function1 that maps a ViewGroup to a View, taken straight from
 * MooseModule.providesTicketAdvertViewProvider. Unlike the other factories here it needs no
 * provider, so get() only calls the module and null-checks.
 */
package com.fensanix.moose.di;

import android.view.View;
import android.view.ViewGroup;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlin.jvm.functions.Function1;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MooseModule_ProvidesTicketAdvertViewProviderFactory implements Factory<Function1<ViewGroup,View>> {
  // The only field, since no inputs are needed to build the function.
  private final MooseModule module;

  public MooseModule_ProvidesTicketAdvertViewProviderFactory(MooseModule module) {
    this.module = module;
  }

  @Override
  public Function1<ViewGroup,View> get() {
    return providesTicketAdvertViewProvider(module);
  }

  public static MooseModule_ProvidesTicketAdvertViewProviderFactory create(MooseModule module) {
    return new MooseModule_ProvidesTicketAdvertViewProviderFactory(module);
  }

  public static Function1<ViewGroup,View> providesTicketAdvertViewProvider(MooseModule instance) {
    // Throws a NullPointerException if the module returns a null function.
    return Preconditions.checkNotNullFromProvides(instance.providesTicketAdvertViewProvider());
  }
}
