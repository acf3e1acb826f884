package com.almemex.pwa.ui

import android.view.View
import com.almemex.pwa.AppTest
import com.almemex.pwa.R
import com.almemex.pwa.ui.enterprise.EnterpriseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun freshInstallOpensOnTheCompanyScreen() {
        launch()
        assertEquals(R.id.enterpriseFragment, navController.currentDestination?.id)
        assertTrue(currentFragment is EnterpriseFragment)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.enterpriseText).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.enterpriseButton).visibility)
    }
}
