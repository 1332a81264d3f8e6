// Stand-in for the host app's metrics API (com.yy.appbase.service.IMetricsReportService and MetricsNano) with a recorder that keeps each report.
package com.yy.appbase.service

/** One metric: what is measured ([module]/[name]) and its version. */
class MetricsNano private constructor(val module: String, val name: String, val version: String?) {
    companion object {
        @JvmStatic
        fun build(module: String, name: String, version: String?): MetricsNano = MetricsNano(module, name, version)
    }

    override fun toString(): String = "MetricsNano($module/$name, version=$version)"
}

interface IMetricsReportService {
    fun startRequest(m: MetricsNano)
    fun reportSuccess(m: MetricsNano)
    fun reportEmpty(m: MetricsNano)
    fun reportError(m: MetricsNano, code: Int, msg: String, flag: Boolean = false)
}

/** Records every report it gets, in order. */
open class MetricsReportRecorder : IMetricsReportService {
    class Report(val kind: String, val metric: MetricsNano, val code: Int = 0, val msg: String = "") {
        override fun toString(): String = "$kind $metric code=$code msg=$msg"
    }

    val reports: MutableList<Report> = ArrayList()

    override fun startRequest(m: MetricsNano) {
        reports.add(Report("start", m))
    }

    override fun reportSuccess(m: MetricsNano) {
        reports.add(Report("success", m))
    }

    override fun reportEmpty(m: MetricsNano) {
        reports.add(Report("empty", m))
    }

    override fun reportError(m: MetricsNano, code: Int, msg: String, flag: Boolean) {
        reports.add(Report("error", m, code, msg))
    }
}
