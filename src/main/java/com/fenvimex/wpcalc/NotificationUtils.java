package com.fenvimex.wpcalc;

/**
 * Push notification helper; MainActivity and CalcFragment only hold a field of it.
 */
public class NotificationUtils {
}
