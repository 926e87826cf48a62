// Stand-in for OkGo 3 (com.lzy.okgo), not served by any registry: upload progress; fraction runs from 0 to 1.
package com.lzy.okgo.model;

public class Progress {
    public long totalSize;
    public long currentSize;
    public float fraction;
}
