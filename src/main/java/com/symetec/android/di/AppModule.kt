package com.symetec.android.di

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * Makes a plain Context injectable and always hands out the application context, so nothing
     * injected here can hold an Activity alive.
     */
    @Provides
    fun provideContext(@ApplicationContext context: Context): Context {
        return context
    }
}
