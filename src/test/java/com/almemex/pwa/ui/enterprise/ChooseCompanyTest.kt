package com.almemex.pwa.ui.enterprise

import android.widget.EditText
import com.almemex.pwa.AppTest
import com.almemex.pwa.R
import org.junit.Assert.assertTrue
import org.junit.Test

class ChooseCompanyTest : AppTest() {
    @Test
    fun typedCompanyReachesCompanyInfoOnTheStandInAndOpensLogin() {
        launch()
        activity.findViewById<EditText>(R.id.enterpriseText).setText("Acme")
        activity.findViewById<android.view.View>(R.id.enterpriseButton).performClick()
        waitForDestination(R.id.loginFragment)
        assertTrue(server.requests().contains("GET acme/company-info"))
    }
}
