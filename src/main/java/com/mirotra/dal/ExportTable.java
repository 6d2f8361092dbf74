/*
 * Names the table that an import progress report refers to.
 */
package com.mirotra.dal;

public enum ExportTable {
    Rules,
    History
}
