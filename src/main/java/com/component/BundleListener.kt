/*
 * Result callback whose success value is an Android Bundle.
 */
package com.component

import android.os.Bundle

interface BundleListener : ResultCallback<Bundle>
