// Stand-in for the framework that loads this platform (its maker's; not fetched): JSON to a map,
// through fastjson, which reads whole numbers that fit as Integer.
package com.mob.tools.utils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class Hashon {

    public HashMap<String, Object> fromJson(String json) {
        return new HashMap<>(JSON.parseObject(json));
    }
}
