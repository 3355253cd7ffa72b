/*
 * An empty Retrofit service interface that declares no requests.
 */
package com.symetec.android.service.synera

interface IServiceWWWSyneraCom
