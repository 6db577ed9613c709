/*
 * Stand-in for the video player SDK's SolraRioException: the checked exception its callers may
 * declare. The stand-in player never throws it.
 */
package com.solrario.multitvcommonsdk.utils;

public class SolraRioException extends Exception {
}
