package app.core;

/**
 * 标记接口。
 */
public interface Marker { }
