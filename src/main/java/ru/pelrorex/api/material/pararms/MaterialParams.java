package ru.pelrorex.api.material.pararms;

import ru.pelrorex.api.BaseParams;

/**
 * Paging and tag filter of the materials list; everything it sends comes from BaseParams.
 */
public class MaterialParams extends BaseParams
{
}
