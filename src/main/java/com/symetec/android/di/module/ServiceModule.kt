/*
 * Provides one Retrofit service interface per backend host as Hilt singleton bindings. Each
 * provider builds a client through BaseRetrofit().baseRetrofit from a fixed base URL and the
 * interface class. Because of @Singleton, Hilt calls each provider at most once and hands the same
 * instance to every injection point. Adding a backend means adding another provider of the same
 * shape with its own interface type.
 */
package com.symetec.android.di.module

import com.symetec.android.service.BaseRetrofit
import com.symetec.android.service.synera.IServiceApiSyneraCom
import com.symetec.android.service.synera.IServiceEventSyneraCom
import com.symetec.android.service.synera.IServiceMapSyneraCom
import com.symetec.android.service.synera.IServiceTrafficSyneraCom
import com.symetec.android.service.synera.IServiceWWWSyneraCom
import com.symetec.android.service.pcd.IServiceAir4ThaiPCD
import com.symetec.android.service.simplethai.IServiceMapSimpleThaiNet

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ServiceModule {

    /**
     * Runs on the first injection of this interface; later injections reuse the stored result, so
     * the client is never rebuilt.
     */
    @Singleton
    @Provides
    fun provideIServiceApiSyneraCom(): IServiceApiSyneraCom {
        // A new BaseRetrofit is made for each provider, and only the interface it returns is kept;
        // no Retrofit setup is shared between hosts.
        return BaseRetrofit().baseRetrofit("https://api.mapservice.example",IServiceApiSyneraCom::class.java)
    }

    @Singleton
    @Provides
    fun provideIServiceEventSyneraCom(): IServiceEventSyneraCom {
        return BaseRetrofit().baseRetrofit("https://event.mapservice.example",IServiceEventSyneraCom::class.java)
    }

    @Singleton
    @Provides
    fun provideIServiceTrafficSyneraCom(): IServiceTrafficSyneraCom {
        return BaseRetrofit().baseRetrofit("https://traffic.mapservice.example",IServiceTrafficSyneraCom::class.java)
    }

    @Singleton
    @Provides
    fun provideIServiceWWWSyneraCom(): IServiceWWWSyneraCom {
        return BaseRetrofit().baseRetrofit("https://www.mapservice.example",IServiceWWWSyneraCom::class.java)
    }

    @Singleton
    @Provides
    fun provideIServiceMapSyneraCom(): IServiceMapSyneraCom {
        return BaseRetrofit().baseRetrofit("https://map.mapservice.example",IServiceMapSyneraCom::class.java)
    }

    @Singleton
    @Provides
    fun provideIServiceMapSimpleThaiNet(): IServiceMapSimpleThaiNet {
        return BaseRetrofit().baseRetrofit("https://map.mirrorservice.example",IServiceMapSimpleThaiNet::class.java)
    }

    @Singleton
    @Provides
    fun provideIServiceAir4ThaiPCD(): IServiceAir4ThaiPCD {
        return BaseRetrofit().baseRetrofit("http://air4thai.pcd.go.th",IServiceAir4ThaiPCD::class.java)
    }
}
