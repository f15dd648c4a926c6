package cn.braletor.sdk.advert.bean;

/** The authentication answer: {"data": {"tid": ...}}. */
public class AuthentResultBean {
    private Data data;

    public Data getData() { return data; }

    public void setData(Data data) { this.data = data; }

    public static class Data {
        private String tid;

        public String getTid() { return tid; }

        public void setTid(String tid) { this.tid = tid; }
    }
}
