package com.callaria.mRavis.io.graphml.writer;

/**
 * Helper interface for abstracting the GraphML writing process.
 */
public interface IOutputHandler {
	/**
	 * Checks if the data has default values and therefore should not been
	 * written at all.
	 * 
	 * @param context
	 * @return <code>true</code> if the data object has default values
	 *         and should not been written, <code>false</code> otherwise.
	 */
	boolean isDefaultData(GraphMLWriteContext context);

	/**
	 * Writes the attributes of the key element.
	 * 
	 * @param writer
	 *            the writer to use
	 * @param context
	 *            the current writing context
	 */
	void printKeyAttributes(GraphMLWriteContext context, IXmlWriter writer);

	/**
	 * Writes the content of the key element.
	 * 
	 * @param writer
	 *            the writer to use
	 * @param context
	 *            the current writing context
	 */
	void printKeyOutput(GraphMLWriteContext context, IXmlWriter writer);

	/**
	 * Writes the data which should be associated with the specified context
	 * object as a <code>data</code> element.
	 * 
	 * @param context
	 *            the context containing the data object
	 * @param writer
	 *            the writer to use
	 */
	void printDataOutput(GraphMLWriteContext context, IXmlWriter writer);

	/**
	 * Writes attributes of the data element. This implementation must provide
	 * any attributes required by the <code>key</code> defined in
	 * {@link #printKeyOutput(GraphMLWriteContext, IXmlWriter)}.
	 * 
	 * @param context
	 *            the context containing the data
	 * @param writer
	 *            the writer to use
	 */
	void printDataAttributes(GraphMLWriteContext context, IXmlWriter writer);
}
