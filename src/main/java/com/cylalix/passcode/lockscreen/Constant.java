/*
 * Holds one public static, non-final string field, LOCK_STATUS, readable and writable from
 * anywhere.
 */
package com.cylalix.passcode.lockscreen;

public class Constant
{
    public static String LOCK_STATUS = "LockUnlock";
}
