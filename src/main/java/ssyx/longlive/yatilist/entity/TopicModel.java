package ssyx.longlive.yatilist.entity;

public class TopicModel {
}
