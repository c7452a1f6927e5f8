package com.tallevia.hashingfast.fragments

/**
 * These keys are private to this file, so reusing the names elsewhere can't clash.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
