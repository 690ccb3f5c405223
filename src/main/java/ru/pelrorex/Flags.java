/*
 * Maps integer ids to drawable resource ids, using one static SparseIntArray that the static block
 * fills once, when the class is first used. Each entry is added through put, in ascending key
 * order. getFlagResourceById reads the table and returns flag_0 for any id it does not hold, so
 * callers always get a usable drawable. getArray returns the same table instance rather than a
 * copy, so it shares all state with the lookup method. The class has only static members and
 * cannot be instantiated.
 */
package ru.pelrorex;

import android.util.SparseIntArray;

import ru.pelrorex.khl.R;

public class Flags {
    /**
     * The initial capacity of 224 equals the number of entries the static block adds: key 0, plus
     * the 227 keys from 1285 to 1511, minus the four absent keys 1397, 1409, 1486 and 1488.
     * Filling the table therefore never grows the backing arrays. Adding entries beyond 224 still
     * works; SparseIntArray just reallocates.
     */
    private static final SparseIntArray ARRAY = new SparseIntArray(224);

    static {
        // Key 0 maps to the same drawable that getFlagResourceById returns as its fallback, so id
        // 0 and an unknown id give the same result.
        put(0, R.drawable.flag_0);
        // Keys go in ascending order. Each put binary-searches the sorted keys and lands at the
        // end, so no existing entries are shifted during the fill.
        put(1285, R.drawable.flag_1285);
        put(1286, R.drawable.flag_1286);
        put(1287, R.drawable.flag_1287);
        put(1288, R.drawable.flag_1288);
        put(1289, R.drawable.flag_1289);
        put(1290, R.drawable.flag_1290);
        put(1291, R.drawable.flag_1291);
        put(1292, R.drawable.flag_1292);
        put(1293, R.drawable.flag_1293);
        put(1294, R.drawable.flag_1294);
        put(1295, R.drawable.flag_1295);
        put(1296, R.drawable.flag_1296);
        put(1297, R.drawable.flag_1297);
        put(1298, R.drawable.flag_1298);
        put(1299, R.drawable.flag_1299);
        put(1300, R.drawable.flag_1300);
        put(1301, R.drawable.flag_1301);
        put(1302, R.drawable.flag_1302);
        put(1303, R.drawable.flag_1303);
        put(1304, R.drawable.flag_1304);
        put(1305, R.drawable.flag_1305);
        put(1306, R.drawable.flag_1306);
        put(1307, R.drawable.flag_1307);
        put(1308, R.drawable.flag_1308);
        put(1309, R.drawable.flag_1309);
        put(1310, R.drawable.flag_1310);
        put(1311, R.drawable.flag_1311);
        put(1312, R.drawable.flag_1312);
        put(1313, R.drawable.flag_1313);
        put(1314, R.drawable.flag_1314);
        put(1315, R.drawable.flag_1315);
        put(1316, R.drawable.flag_1316);
        put(1317, R.drawable.flag_1317);
        put(1318, R.drawable.flag_1318);
        put(1319, R.drawable.flag_1319);
        put(1320, R.drawable.flag_1320);
        put(1321, R.drawable.flag_1321);
        put(1322, R.drawable.flag_1322);
        put(1323, R.drawable.flag_1323);
        put(1324, R.drawable.flag_1324);
        put(1325, R.drawable.flag_1325);
        put(1326, R.drawable.flag_1326);
        put(1327, R.drawable.flag_1327);
        put(1328, R.drawable.flag_1328);
        put(1329, R.drawable.flag_1329);
        put(1330, R.drawable.flag_1330);
        put(1331, R.drawable.flag_1331);
        put(1332, R.drawable.flag_1332);
        put(1333, R.drawable.flag_1333);
        put(1334, R.drawable.flag_1334);
        put(1335, R.drawable.flag_1335);
        put(1336, R.drawable.flag_1336);
        put(1337, R.drawable.flag_1337);
        put(1338, R.drawable.flag_1338);
        put(1339, R.drawable.flag_1339);
        put(1340, R.drawable.flag_1340);
        put(1341, R.drawable.flag_1341);
        put(1342, R.drawable.flag_1342);
        put(1343, R.drawable.flag_1343);
        put(1344, R.drawable.flag_1344);
        put(1345, R.drawable.flag_1345);
        put(1346, R.drawable.flag_1346);
        put(1347, R.drawable.flag_1347);
        put(1348, R.drawable.flag_1348);
        put(1349, R.drawable.flag_1349);
        put(1350, R.drawable.flag_1350);
        put(1351, R.drawable.flag_1351);
        put(1352, R.drawable.flag_1352);
        put(1353, R.drawable.flag_1353);
        put(1354, R.drawable.flag_1354);
        put(1355, R.drawable.flag_1355);
        put(1356, R.drawable.flag_1356);
        put(1357, R.drawable.flag_1357);
        put(1358, R.drawable.flag_1358);
        put(1359, R.drawable.flag_1359);
        put(1360, R.drawable.flag_1360);
        put(1361, R.drawable.flag_1361);
        put(1362, R.drawable.flag_1362);
        put(1363, R.drawable.flag_1363);
        put(1364, R.drawable.flag_1364);
        put(1365, R.drawable.flag_1365);
        put(1366, R.drawable.flag_1366);
        put(1367, R.drawable.flag_1367);
        put(1368, R.drawable.flag_1368);
        put(1369, R.drawable.flag_1369);
        put(1370, R.drawable.flag_1370);
        put(1371, R.drawable.flag_1371);
        put(1372, R.drawable.flag_1372);
        put(1373, R.drawable.flag_1373);
        put(1374, R.drawable.flag_1374);
        put(1375, R.drawable.flag_1375);
        put(1376, R.drawable.flag_1376);
        put(1377, R.drawable.flag_1377);
        put(1378, R.drawable.flag_1378);
        put(1379, R.drawable.flag_1379);
        put(1380, R.drawable.flag_1380);
        put(1381, R.drawable.flag_1381);
        put(1382, R.drawable.flag_1382);
        put(1383, R.drawable.flag_1383);
        put(1384, R.drawable.flag_1384);
        put(1385, R.drawable.flag_1385);
        put(1386, R.drawable.flag_1386);
        put(1387, R.drawable.flag_1387);
        put(1388, R.drawable.flag_1388);
        put(1389, R.drawable.flag_1389);
        put(1390, R.drawable.flag_1390);
        put(1391, R.drawable.flag_1391);
        put(1392, R.drawable.flag_1392);
        put(1393, R.drawable.flag_1393);
        put(1394, R.drawable.flag_1394);
        put(1395, R.drawable.flag_1395);
        put(1396, R.drawable.flag_1396);
        // Key 1397 is skipped, so a lookup of 1397 falls back to flag_0.
        put(1398, R.drawable.flag_1398);
        put(1399, R.drawable.flag_1399);
        put(1400, R.drawable.flag_1400);
        put(1401, R.drawable.flag_1401);
        put(1402, R.drawable.flag_1402);
        put(1403, R.drawable.flag_1403);
        put(1404, R.drawable.flag_1404);
        put(1405, R.drawable.flag_1405);
        put(1406, R.drawable.flag_1406);
        put(1407, R.drawable.flag_1407);
        put(1408, R.drawable.flag_1408);
        // Key 1409 is skipped and resolves to flag_0 on lookup.
        put(1410, R.drawable.flag_1410);
        put(1411, R.drawable.flag_1411);
        put(1412, R.drawable.flag_1412);
        put(1413, R.drawable.flag_1413);
        put(1414, R.drawable.flag_1414);
        put(1415, R.drawable.flag_1415);
        put(1416, R.drawable.flag_1416);
        put(1417, R.drawable.flag_1417);
        put(1418, R.drawable.flag_1418);
        put(1419, R.drawable.flag_1419);
        put(1420, R.drawable.flag_1420);
        put(1421, R.drawable.flag_1421);
        put(1422, R.drawable.flag_1422);
        put(1423, R.drawable.flag_1423);
        put(1424, R.drawable.flag_1424);
        put(1425, R.drawable.flag_1425);
        put(1426, R.drawable.flag_1426);
        put(1427, R.drawable.flag_1427);
        put(1428, R.drawable.flag_1428);
        put(1429, R.drawable.flag_1429);
        put(1430, R.drawable.flag_1430);
        put(1431, R.drawable.flag_1431);
        put(1432, R.drawable.flag_1432);
        put(1433, R.drawable.flag_1433);
        put(1434, R.drawable.flag_1434);
        put(1435, R.drawable.flag_1435);
        put(1436, R.drawable.flag_1436);
        put(1437, R.drawable.flag_1437);
        put(1438, R.drawable.flag_1438);
        put(1439, R.drawable.flag_1439);
        put(1440, R.drawable.flag_1440);
        put(1441, R.drawable.flag_1441);
        put(1442, R.drawable.flag_1442);
        put(1443, R.drawable.flag_1443);
        put(1444, R.drawable.flag_1444);
        put(1445, R.drawable.flag_1445);
        put(1446, R.drawable.flag_1446);
        put(1447, R.drawable.flag_1447);
        put(1448, R.drawable.flag_1448);
        put(1449, R.drawable.flag_1449);
        put(1450, R.drawable.flag_1450);
        put(1451, R.drawable.flag_1451);
        put(1452, R.drawable.flag_1452);
        put(1453, R.drawable.flag_1453);
        put(1454, R.drawable.flag_1454);
        put(1455, R.drawable.flag_1455);
        put(1456, R.drawable.flag_1456);
        put(1457, R.drawable.flag_1457);
        put(1458, R.drawable.flag_1458);
        put(1459, R.drawable.flag_1459);
        put(1460, R.drawable.flag_1460);
        put(1461, R.drawable.flag_1461);
        put(1462, R.drawable.flag_1462);
        put(1463, R.drawable.flag_1463);
        put(1464, R.drawable.flag_1464);
        put(1465, R.drawable.flag_1465);
        put(1466, R.drawable.flag_1466);
        put(1467, R.drawable.flag_1467);
        put(1468, R.drawable.flag_1468);
        put(1469, R.drawable.flag_1469);
        put(1470, R.drawable.flag_1470);
        put(1471, R.drawable.flag_1471);
        put(1472, R.drawable.flag_1472);
        put(1473, R.drawable.flag_1473);
        put(1474, R.drawable.flag_1474);
        put(1475, R.drawable.flag_1475);
        put(1476, R.drawable.flag_1476);
        put(1477, R.drawable.flag_1477);
        put(1478, R.drawable.flag_1478);
        put(1479, R.drawable.flag_1479);
        put(1480, R.drawable.flag_1480);
        put(1481, R.drawable.flag_1481);
        put(1482, R.drawable.flag_1482);
        put(1483, R.drawable.flag_1483);
        put(1484, R.drawable.flag_1484);
        put(1485, R.drawable.flag_1485);
        // Keys 1486 and 1488 are skipped around this entry, so both resolve to flag_0.
        put(1487, R.drawable.flag_1487);
        put(1489, R.drawable.flag_1489);
        put(1490, R.drawable.flag_1490);
        put(1491, R.drawable.flag_1491);
        put(1492, R.drawable.flag_1492);
        put(1493, R.drawable.flag_1493);
        put(1494, R.drawable.flag_1494);
        put(1495, R.drawable.flag_1495);
        put(1496, R.drawable.flag_1496);
        put(1497, R.drawable.flag_1497);
        put(1498, R.drawable.flag_1498);
        put(1499, R.drawable.flag_1499);
        put(1500, R.drawable.flag_1500);
        put(1501, R.drawable.flag_1501);
        put(1502, R.drawable.flag_1502);
        put(1503, R.drawable.flag_1503);
        put(1504, R.drawable.flag_1504);
        put(1505, R.drawable.flag_1505);
        put(1506, R.drawable.flag_1506);
        put(1507, R.drawable.flag_1507);
        put(1508, R.drawable.flag_1508);
        put(1509, R.drawable.flag_1509);
        put(1510, R.drawable.flag_1510);
        put(1511, R.drawable.flag_1511);
    }

    /**
     * A second put with an id already present replaces the earlier value, so the last call for a
     * key wins.
     */
    private static void put(int id, int v) {
        ARRAY.put(id, v);
    }

    /**
     * Looks up the id by binary search over the sorted keys. Any absent key gives flag_0,
     * including negative ids and ids above 1511. For example, 1300 gives flag_1300, while 1397 and
     * 9999 both give flag_0.
     */
    public static int getFlagResourceById(int id) {
        return ARRAY.get(id, R.drawable.flag_0);   // флаг по умолчанию, если страна не известна
    }

    /**
     * The whole table, for CountryFlags. Callers only read it.
     */
    public static SparseIntArray getArray() {
        // The live table is returned, so any put or delete through it changes every later
        // getFlagResourceById result for the whole process.
        return ARRAY;
    }

    /**
     * The private constructor blocks instances, since all state and behaviour are static.
     */
    private Flags() {
    }
}
