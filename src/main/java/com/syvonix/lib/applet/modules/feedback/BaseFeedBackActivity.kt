package com.syvonix.lib.applet.modules.feedback

import com.syvonix.lib.applet.modules.base.BaseActivity

/** Base of the feedback screens. */
abstract class BaseFeedBackActivity : BaseActivity()
