package models

import app.model.Province

/** Data of api/locations/GetCityList: the provinces with their regions. */
class CityListData {
    var provinces: ArrayList<Province>? = null
}
