package ssyx.longlive.yatilist.service;

public class YatiService {
}
