/*
 * Fetches a company's public settings by name and keeps the chosen company in the local database.
 * requestEnterprise blocks on the calling thread and gives null for any failed request.
 */
package com.almemex.pwa.repository

import com.almemex.pwa.data.LocalDatabase
import com.almemex.pwa.domain.Enterprise
import com.almemex.pwa.network.ApiEndpoints
import com.almemex.pwa.network.datatransferobjects.EnterpriseResponse

class EnterpriseRepository(private val apiEndpoints: ApiEndpoints, db: LocalDatabase) {

    private val enterpriseDao = db.enterpriseDao()

    fun requestEnterprise(enterpriseName: String): EnterpriseResponse? =
        apiEndpoints.requestEnterprise(enterpriseName).bodyOrNull()

    suspend fun saveEnterpriseOnDb(enterprise: Enterprise) {
        // updateTable leaves a single row, so saving a second company replaces the first.
        enterpriseDao.updateTable(enterprise)
    }

    /**
     * Throws when no company is stored.
     */
    suspend fun getEnterpriseOnDb(): Enterprise = enterpriseDao.getEnterprise()
}
