/*
 * Tells whether an Excel field applies on export, on import, or in both directions.
 */
package com.pro.core.util.export.annotations;

public enum ExcelOperation {
	Export, Import, Both
}
