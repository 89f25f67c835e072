/*
 * Subclasses the request2 ParamBuilder so that withSymbol, withParam and addParam go through named
 * setters that return this subclass, which allows calls to be chained in either style. It also
 * adds two setters: one that stores a comma-joined int list under "Param" and one that stores a
 * permission under "permis".
 */
package com.drateto.core.util;

public class ParamBuilder extends com.drateto.core.request2.ParamBuilder {

    public static ParamBuilder create2() {
        return new ParamBuilder();
    }

    @Override
    public com.drateto.core.request2.ParamBuilder withSymbol(String s) {
        // setFunction calls super.withSymbol explicitly, because an unqualified withSymbol call
        // would dispatch back to this override and recurse without end.
        return setFunction(s);
    }

    @Override
    public com.drateto.core.request2.ParamBuilder addParam(String key, String param) {
        return addParam2(key, param);
    }

    /**
     * A null array leaves params unchanged. An empty array stores an empty string under "Param".
     */
    public ParamBuilder setParams(int[] params) {
        if (params != null) {
            StringBuilder param = new StringBuilder();
            int length = params.length - 1;
            // Commas go between elements only, so {1, 2, 3} becomes "1,2,3".
            for (int i = 0; i < params.length; i++) {
                if (i == length) {
                    param.append(params[i]);
                } else {
                    param.append(params[i]);
                    param.append(",");
                }
            }
            this.params.put("Param", param.toString());
        }
        return this;
    }

    public ParamBuilder addParam2(String key, String param) {
        super.addParam(key, param);
        return this;
    }

    @Override
    public com.drateto.core.request2.ParamBuilder withParam(String subfunction) {
        return setSubFunction(subfunction);
    }

    public ParamBuilder setFunction(String function) {
        super.withSymbol(function);
        return this;
    }

    public ParamBuilder setSubFunction(String subfunction) {
        super.withParam(subfunction);
        return this;
    }

    public ParamBuilder setPermission(String permission) {
        params.put("permis", permission);
        return this;
    }
}
