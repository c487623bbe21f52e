package com.belribex.lolicam;

/**
 * The server's answer with the pro picture: its image address and its id.
 */
public class ProPicResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String image;
        private int picId;

        public String getImage() {
            return image;
        }

        public int getPicId() {
            return picId;
        }
    }
}
