getAssetsJSON({"version":1,"config":{"frameRequired":false,"stickers":true,"frames":true},
"stickerHash":{"party":{"name":"Party","description":"Balloons for the festival.","price":"0.99","androidIAP":"pack.party","iosIAP":"pack.party","version":1,"storeVersion":1,"files":["balloon.png"]}},
"frameHash":{"classic":{"name":"Classic","description":"A plain wooden frame.","price":"0.99","androidIAP":"pack.classic","iosIAP":"pack.classic","version":1,"storeVersion":1,"files":["classic.png"]}},
"stockPhotoHash":{}});
