package com.symetec.android.activity.activity_main

import com.google.gson.reflect.TypeToken

// Gson type token for a list of strings.
class MainActivityConvertToModelEventClosure internal constructor() : TypeToken<ArrayList<String>>()
