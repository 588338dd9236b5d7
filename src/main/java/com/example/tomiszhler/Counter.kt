package com.example.tomiszhler

/**
 * One counter row's label and count, as MainActivity shows it and Gson saves it. A plain class:
 * rows are told apart by identity, so deleting one never removes another with the same values.
 */
class Counter(var label: String, var count: Int)
