// Stand-in for the Baidu map plug-in's Application (not served): a plain Application.
package com.baidu.mapapi.base

import android.app.Application

open class BmfMapApplication : Application()
