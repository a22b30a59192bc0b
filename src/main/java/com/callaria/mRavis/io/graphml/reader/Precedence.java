/*
 * Lets an object report an integer precedence through getPrecedence.
 */
package com.callaria.mRavis.io.graphml.reader;

public interface Precedence {
    public int getPrecedence();
}
