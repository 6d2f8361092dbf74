package com.mirotra.model.service;

import java.util.List;

/**
 * Pairs a package's rules with a title or message with its rules without either. Both are raw
 * lists with no element type.
 */
class PendingLists {
    List filtered;
    List unfiltered;
}
