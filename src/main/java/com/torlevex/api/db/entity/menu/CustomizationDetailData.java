package com.torlevex.api.db.entity.menu;

/**
 * One entry of a customisation's JSON detail list, filled by Gson. Nothing here reads its
 * fields yet.
 */
public class CustomizationDetailData {
}
