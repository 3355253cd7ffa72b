package com.symetec.android.activity.activity_main

import com.google.gson.reflect.TypeToken

// Gson type token for a list of strings.
class MainActivityStringListTypeToken internal constructor() : TypeToken<ArrayList<String>>()
