package com.callaria.mRavis.io.graphml.reader;

import java.io.IOException;

/**
 * Exception to be thrown if XML data could not be processed into a graph
 */
public class GraphMLParseException extends IOException {
}
