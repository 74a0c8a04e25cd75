// Stand-in for the Aliyun VOD player SDK (not served by any registry): plain, decodes no video; a URL source (address and title).
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private String source;
    private String title;

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public static class AliyunLocalSourceBuilder {
        private final AliyunLocalSource s = new AliyunLocalSource();

        public void setSource(String source) {
            s.source = source;
        }

        public void setTitle(String title) {
            s.title = title;
        }

        public AliyunLocalSource build() {
            return s;
        }
    }
}
