// Stand-in for the aggregation host's constants.
package com.mellerel.superutil;

public class Constant {
    public static final String tagWarn = "mellerel";
}
