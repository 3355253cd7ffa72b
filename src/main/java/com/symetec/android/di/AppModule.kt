package com.symetec.android.di

import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.qualifiers.ActivityContext

@Module
@InstallIn(ActivityComponent::class)
object AppModule {

    /**
     * Makes a plain Context injectable in the activity component and hands out the activity, which
     * UtilPermission and UtilGPS ask permissions and settings through.
     */
    @Provides
    fun provideContext(@ActivityContext context: Context): Context {
        return context
    }
}
