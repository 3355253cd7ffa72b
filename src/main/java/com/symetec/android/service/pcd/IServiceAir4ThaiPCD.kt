/*
 * An empty Retrofit service interface that declares no requests.
 */
package com.symetec.android.service.pcd

interface IServiceAir4ThaiPCD
