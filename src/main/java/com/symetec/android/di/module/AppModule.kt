/*
 * Singleton-scoped Hilt module that declares no bindings.
 */
package com.symetec.android.di.module

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
}
