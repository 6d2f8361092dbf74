package com.mirotra.model.service;

import java.util.List;

/**
 * Pairs a pending list with a snoozed list. Both are raw lists with no element type.
 */
class PendingLists {
    List pending;
    List snoozed;
}
