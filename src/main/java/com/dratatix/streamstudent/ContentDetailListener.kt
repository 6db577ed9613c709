package com.dratatix.streamstudent

import com.solrario.multitvcommonsdk.utils.SolraRioException

interface ContentDetailListener {
    /**
     * onSuccess may throw SolraRioException; callers invoking it must catch or propagate it.
     */
    @Throws(SolraRioException::class)
    fun onSuccess(contentUrl: String)
    fun onFail()
}
