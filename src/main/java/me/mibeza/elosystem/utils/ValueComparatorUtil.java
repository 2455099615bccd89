package me.mibeza.elosystem.utils;

import java.util.Comparator;
import java.util.Map;

public class ValueComparatorUtil implements Comparator<String> {
    private Map<String, Integer> base;

    public ValueComparatorUtil(Map<String, Integer> base) {
        this.base = base;
    }

    //mayor valor primero; nunca devuelve 0 para que el TreeMap guarde los valores iguales
    @Override
    public int compare(String a, String b) {
        if (base.get(a) >= base.get(b)) {
            return -1;
        }
        return 1;
    }
}
