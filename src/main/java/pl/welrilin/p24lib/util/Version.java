/*
 * Parses a dotted string of non-negative integers and orders versions numerically part by part,
 * treating missing trailing parts as zero, so 1.2 equals 1.2.0 and 1.10 is above 1.9.
 */
package pl.welrilin.p24lib.util;

/**
 * Dotted version number (e.g. a Chrome version), compared part by part.
 */
public class Version implements Comparable<Version> {

    private final int[] parts;

    public Version(String version) {
        // Rejects null, empty strings, signs, spaces and empty parts such as 1..2 or a trailing
        // dot; a part too large for int still makes parseInt throw NumberFormatException.
        if (version == null || !version.matches("\\d+(\\.\\d+)*")) {
            throw new IllegalArgumentException("Invalid version: " + version);
        }
        String[] items = version.split("\\.");
        parts = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            parts[i] = Integer.parseInt(items[i]);
        }
    }

    @Override
    public int compareTo(Version other) {
        int length = Math.max(parts.length, other.parts.length);
        for (int i = 0; i < length; i++) {
            int thisPart = i < parts.length ? parts[i] : 0;
            int otherPart = i < other.parts.length ? other.parts[i] : 0;
            if (thisPart < otherPart) {
                return -1;
            }
            if (thisPart > otherPart) {
                return 1;
            }
        }
        return 0;
    }
}
