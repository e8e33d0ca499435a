package com.selletor.BUILDAC.bacnet.bacutil;

/**
 * Empty class in the same package; nothing here refers to it.
 */
class PropertyForBACnet$1 {
}
