package com.selletor.BUILDAC.bacnet.bacutil;

/**
 * Empty class with no members.
 */
class COVEventer$1 {}
