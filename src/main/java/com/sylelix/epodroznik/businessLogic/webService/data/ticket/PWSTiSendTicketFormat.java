/*
 * Holds two path strings, one for a Jasper format file and one for a logo image, stored as given
 * with no check that either file exists.
 */
package com.sylelix.epodroznik.businessLogic.webService.data.ticket;

public class PWSTiSendTicketFormat {

    private String pathToJasperFormatFile;

    private String pathToLogoImage;

    public String getPathToJasperFormatFile() {
        return pathToJasperFormatFile;
    }

    public void setPathToJasperFormatFile(String pathToJasperFormatFile) {
        this.pathToJasperFormatFile = pathToJasperFormatFile;
    }

    public String getPathToLogoImage() {
        return pathToLogoImage;
    }

    public void setPathToLogoImage(String pathToLogoImage) {
        this.pathToLogoImage = pathToLogoImage;
    }

}
