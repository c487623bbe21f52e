package com.belribex.lolicam;

import java.util.List;

/**
 * The home content answer (getHome.php), read by gson: the banner pages, the gallery strip and
 * the ads that go between them at their sortIndex.
 */
public class HomeData extends BaseResponse {
    private HomeContent data;

    public HomeContent getData() {
        return data;
    }

    public static class HomeContent {
        private List<BannerItem> banner;
        private List<BannerAdItem> bannerAd;
        private List<GalleryItem> gallery;
        private List<GalleryAdItem> galleryAd;

        public List<BannerItem> getBanner() {
            return banner;
        }

        public List<BannerAdItem> getBannerAd() {
            return bannerAd;
        }

        public List<GalleryItem> getGallery() {
            return gallery;
        }

        public List<GalleryAdItem> getGalleryAd() {
            return galleryAd;
        }

        /**
         * A content page: jumpType says what a tap does with jumpContent (NavigationActivity's
         * banner listener), template and sticker are set for jump types 4 and 5.
         */
        public static class BannerItem {
            private String bannerId;
            private String name;
            private String image;
            private String jumpType;
            private String jumpContent;
            private String md5;
            private Template template;
            private Sticker sticker;

            public String getBannerId() {
                return bannerId;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getJumpType() {
                return jumpType;
            }

            public String getJumpContent() {
                return jumpContent;
            }

            public String getMd5() {
                return md5;
            }

            public Template getTemplate() {
                return template;
            }

            public Sticker getSticker() {
                return sticker;
            }

            /**
             * free is "1" for a template every user may open.
             */
            public static class Template {
                private String free;
                private String templateId;
                private String zipurl;

                public String getFree() {
                    return free;
                }

                public String getTemplateId() {
                    return templateId;
                }

                public String getZipurl() {
                    return zipurl;
                }
            }

            public static class Sticker {
                private String free;
                private String image;
                private String fileType;

                public String getFree() {
                    return free;
                }

                public String getImage() {
                    return image;
                }

                public String getFileType() {
                    return fileType;
                }
            }
        }

        /**
         * A gallery cell; a tap does what a banner page with the same fields does.
         */
        public static class GalleryItem extends BannerItem {
        }

        /**
         * An ad page: linkType says what a tap does with linkId; isStatAd "1" marks it for the
         * ad statistics.
         */
        public static class AdItem {
            private String id;
            private String name;
            private String image;
            private String linkType;
            private String linkId;
            private String md5;
            private String isStatAd;
            private int sortIndex;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }

            public String getLinkType() {
                return linkType;
            }

            public String getLinkId() {
                return linkId;
            }

            public String getMd5() {
                return md5;
            }

            public String getIsStatAd() {
                return isStatAd;
            }

            /**
             * The position the ad takes among the pages.
             */
            public int getSortIndex() {
                return sortIndex;
            }
        }

        public static class BannerAdItem extends AdItem {
        }

        public static class GalleryAdItem extends AdItem {
        }
    }
}
