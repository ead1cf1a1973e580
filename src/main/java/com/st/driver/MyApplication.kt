/*
 * Application class that takes all of its setup from BmfMapApplication.
 */
package com.st.driver

import com.baidu.mapapi.base.BmfMapApplication

class MyApplication : BmfMapApplication()
