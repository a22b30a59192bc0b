package com.callaria.mRavis.io.graphml.writer;

import java.io.IOException;

/**
 * 写出异常类
 * 
 */
public class GraphMLWriteException extends IOException {
  
}
