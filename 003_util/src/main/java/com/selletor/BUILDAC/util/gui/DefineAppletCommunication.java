package com.selletor.BUILDAC.util.gui;

/**
 * Parameter for socket communication among Applets 
 */
class DefineAppletCommunication {
    /** 
     * socket port
     */
    static int PORT    = 56004;

    /** 
     * backlog
     */
    static int BACKLOG = 5;

    /**
     * show document command
     */
    static final String SHOW_DOCUMENT = "showDocument ";
    /**
     * show document by target command
     */
    static final String SHOW_DOCUMENT_BY_TARGET = "showDocumentByTarget ";
    /**
     * target parameter
     */
    static final String TARGET = " target ";
}
//end of class
